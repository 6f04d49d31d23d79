/*
 * Registers customers with a hashed password and the customer role, and looks users up by email.
 */
package com.bridetix.app.service.impl;

import com.bridetix.app.dto.RegisterForm;
import com.bridetix.app.entity.Role;
import com.bridetix.app.entity.User;
import com.bridetix.app.repository.UserRepository;
import com.bridetix.app.service.UserService;

import lombok.RequiredArgsConstructor;

import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@RequiredArgsConstructor
public class UserServiceImpl implements UserService {

    private final UserRepository userRepository;
    private final PasswordEncoder passwordEncoder;

    @Override
    @Transactional
    public User registerCustomer(RegisterForm form) {
        // Checks the email before hashing, so a repeat registration fails early with
        // IllegalArgumentException; the unique email column also rejects duplicates at the
        // database.
        if (userRepository.existsByEmail(form.getEmail())) {
            throw new IllegalArgumentException("Email already registered");
        }
        User user = new User();
        user.setFullName(form.getFullName());
        user.setEmail(form.getEmail());
        // Only the encoded password is stored, and sign-in checks against it through the same
        // PasswordEncoder bean.
        user.setPassword(passwordEncoder.encode(form.getPassword()));
        user.setRole(Role.ROLE_CUSTOMER);
        return userRepository.save(user);
    }

    @Override
    public User getByEmail(String email) {
        // Throws when no user has that email, so callers always get a User and never null.
        return userRepository.findByEmail(email)
                .orElseThrow(() -> new IllegalArgumentException("User not found"));
    }
}
