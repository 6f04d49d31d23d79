/*
 * Serves GET /admin/customers and renders the admin/customers view with a customers list that
 * holds only users whose role is ROLE_CUSTOMER.
 */
package com.bridetix.app.controller.admin;

import com.bridetix.app.entity.Role;
import com.bridetix.app.repository.UserRepository;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/admin/customers")
@RequiredArgsConstructor
public class AdminCustomerController {

    private final UserRepository userRepository;

    @GetMapping
    public String list(Model model) {
        // Loads every user and filters in memory, keeping findAll's order.
        model.addAttribute("customers", userRepository.findAll().stream()
                .filter(u -> u.getRole() == Role.ROLE_CUSTOMER)
                .toList());
        return "admin/customers";
    }
}
