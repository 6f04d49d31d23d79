/*
 * Product operations: active listings, keyword and category queries, lookup by id, an admin
 * listing, and save and delete.
 */
package com.bridetix.app.service;

import com.bridetix.app.entity.Product;

import java.util.List;
import java.util.Optional;

public interface ProductService {

    List<Product> findAllActive();

    List<Product> search(String keyword);

    List<Product> findByCategory(Long categoryId);

    Optional<Product> findById(Long id);

    List<Product> findAllForAdmin();

    Product save(Product product);

    void delete(Long id);
}
