/*
 * Queries for cart lines; findByUserAndProductId matches through the product's id and, since it
 * returns Optional, expects at most one line per user and product.
 */
package com.bridetix.app.repository;

import com.bridetix.app.entity.CartItem;
import com.bridetix.app.entity.User;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CartItemRepository extends JpaRepository<CartItem, Long> {

    List<CartItem> findByUser(User user);

    Optional<CartItem> findByUserAndProductId(User user, Long productId);
}
