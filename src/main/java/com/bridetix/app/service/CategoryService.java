/*
 * Category listing, saving, deletion and lookup by id.
 */
package com.bridetix.app.service;

import com.bridetix.app.entity.Category;

import java.util.List;

public interface CategoryService {

    List<Category> findAll();

    Category save(Category category);

    void delete(Long id);

    Category findById(Long id);
}
