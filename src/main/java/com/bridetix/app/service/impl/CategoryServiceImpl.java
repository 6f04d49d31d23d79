/*
 * Reads, saves and deletes categories, and refuses a new category whose name already exists
 * ignoring case.
 */
package com.bridetix.app.service.impl;

import com.bridetix.app.entity.Category;
import com.bridetix.app.repository.CategoryRepository;
import com.bridetix.app.service.CategoryService;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@RequiredArgsConstructor
public class CategoryServiceImpl implements CategoryService {

    private final CategoryRepository categoryRepository;

    @Override
    public List<Category> findAll() {
        return categoryRepository.findAll();
    }

    @Override
    @Transactional
    public Category save(Category category) {
        // Only a category without an id is checked, so edits, renames included, skip the duplicate
        // check; creating "bakery" when "Bakery" exists throws.
        if (category.getId() == null && categoryRepository.existsByNameIgnoreCase(category.getName())) {
            throw new IllegalArgumentException("Category already exists");
        }
        return categoryRepository.save(category);
    }

    @Override
    @Transactional
    public void delete(Long id) {
        categoryRepository.deleteById(id);
    }

    @Override
    public Category findById(Long id) {
        // A missing id is reported as IllegalArgumentException rather than as an empty result.
        return categoryRepository.findById(id)
                .orElseThrow(() -> new IllegalArgumentException("Category not found"));
    }
}
