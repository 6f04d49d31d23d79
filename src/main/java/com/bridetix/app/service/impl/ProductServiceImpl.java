/*
 * Serves product reads and writes by delegating to ProductRepository, using CategoryRepository
 * only to resolve a category id before a category query. The shopper-facing listings and search go
 * through active-only repository queries, while the admin listing uses a separate query that loads
 * products together with their category. Only save and delete are marked transactional.
 */
package com.bridetix.app.service.impl;

import com.bridetix.app.entity.Category;
import com.bridetix.app.entity.Product;
import com.bridetix.app.repository.CategoryRepository;
import com.bridetix.app.repository.ProductRepository;
import com.bridetix.app.service.ProductService;

import java.util.List;
import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@RequiredArgsConstructor
public class ProductServiceImpl implements ProductService {

    private final ProductRepository productRepository;
    private final CategoryRepository categoryRepository;

    @Override
    public List<Product> findAllActive() {
        return productRepository.findByActiveTrue();
    }

    @Override
    public List<Product> search(String keyword) {
        // Search is limited to active products; the keyword is passed through unchanged.
        return productRepository.findByNameContainingIgnoreCaseAndActiveTrue(keyword);
    }

    @Override
    public List<Product> findByCategory(Long categoryId) {
        // An unknown category id throws IllegalArgumentException instead of returning an empty
        // list, so callers must pass an existing id.
        Category category = categoryRepository.findById(categoryId)
                .orElseThrow(() -> new IllegalArgumentException("Category not found"));
        return productRepository.findByCategoryAndActiveTrue(category);
    }

    @Override
    public Optional<Product> findById(Long id) {
        // Absence comes back as an empty Optional rather than an exception, unlike the category
        // lookup above.
        return productRepository.findByIdWithCategory(id);
    }

    @Override
    public List<Product> findAllForAdmin() {
        return productRepository.findAllWithCategory();
    }

    @Override
    @Transactional
    public Product save(Product product) {
        return productRepository.save(product);
    }

    @Override
    @Transactional
    public void delete(Long id) {
        productRepository.deleteById(id);
    }
}
