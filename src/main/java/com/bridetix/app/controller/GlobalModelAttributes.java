/*
 * Adds a cartItemCount value to the model of every @Controller-annotated controller, so each view
 * can read it. The value is the cart count for signed-in customers and 0 for anyone else.
 */
package com.bridetix.app.controller;

import com.bridetix.app.entity.User;
import com.bridetix.app.service.CartService;
import com.bridetix.app.service.UserService;

import lombok.RequiredArgsConstructor;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ModelAttribute;

@ControllerAdvice(annotations = Controller.class)
@RequiredArgsConstructor
public class GlobalModelAttributes {

    private final CartService cartService;
    private final UserService userService;

    @ModelAttribute("cartItemCount")
    public int cartItemCount(Authentication authentication) {
        // A request with no authentication, or one that is not authenticated, gets 0 without
        // touching the services.
        if (authentication == null || !authentication.isAuthenticated()) {
            return 0;
        }
        // Only holders of the ROLE_CUSTOMER authority get a real count; admins and anonymous
        // tokens fall through to 0.
        boolean isCustomer = authentication.getAuthorities().stream()
                .map(GrantedAuthority::getAuthority)
                .anyMatch("ROLE_CUSTOMER"::equals);
        if (!isCustomer) {
            return 0;
        }
        // Any failure in the user lookup or the count gives 0, so this attribute can never stop a
        // page from rendering.
        try {
            User user = userService.getByEmail(authentication.getName());
            return cartService.getCartItemCount(user);
        } catch (Exception ignored) {
            return 0;
        }
    }
}
