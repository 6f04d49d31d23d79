/*
 * User lookups by email, which also serves as the authenticated principal's name.
 */
package com.bridetix.app.repository;

import com.bridetix.app.entity.User;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface UserRepository extends JpaRepository<User, Long> {

    Optional<User> findByEmail(String email);

    boolean existsByEmail(String email);
}
