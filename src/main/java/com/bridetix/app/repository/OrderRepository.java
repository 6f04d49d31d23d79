/*
 * Order queries: a user's orders newest first, all orders newest first, and one order by id.
 */
package com.bridetix.app.repository;

import com.bridetix.app.entity.Order;
import com.bridetix.app.entity.User;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface OrderRepository extends JpaRepository<Order, Long> {

    List<Order> findByUserOrderByCreatedAtDesc(User user);

    /**
     * The join fetch loads each order's user in the same query, so the list can show customers
     * without a separate lookup per order.
     */
    @Query("select o from Order o join fetch o.user order by o.createdAt desc")
    List<Order> findAllByOrderByCreatedAtDesc();

    /**
     * Empty when no order has this id.
     */
    @Query("select o from Order o join fetch o.user where o.id = :id")
    Optional<Order> findByIdWithUser(@Param("id") Long id);
}
