/*
 * Product queries. The derived ones return active products only, either all of them, by name
 * substring ignoring case, or by category. The two custom queries fetch the lazy category together
 * with the product.
 */
package com.bridetix.app.repository;

import com.bridetix.app.entity.Category;
import com.bridetix.app.entity.Product;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface ProductRepository extends JpaRepository<Product, Long> {

    List<Product> findByActiveTrue();

    List<Product> findByNameContainingIgnoreCaseAndActiveTrue(String keyword);

    List<Product> findByCategoryAndActiveTrue(Category category);

    /**
     * left join fetch loads the category in the same query and keeps a product without one.
     */
    @Query("select p from Product p left join fetch p.category where p.id = :id")
    Optional<Product> findByIdWithCategory(@Param("id") Long id);

    /**
     * Returns inactive products too, each with its category loaded.
     */
    @Query("select p from Product p left join fetch p.category")
    List<Product> findAllWithCategory();
}
