/*
 * Spring Data repository for categories, with a case-insensitive check for whether a name exists.
 */
package com.bridetix.app.repository;

import com.bridetix.app.entity.Category;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CategoryRepository extends JpaRepository<Category, Long> {

    boolean existsByNameIgnoreCase(String name);
}
