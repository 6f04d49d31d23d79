package com.bridetix.app;

import com.bridetix.app.config.DataLoader;
import com.bridetix.app.controller.GlobalModelAttributes;
import com.bridetix.app.dto.RegisterForm;
import com.bridetix.app.entity.Role;
import com.bridetix.app.entity.User;
import com.bridetix.app.repository.CategoryRepository;
import com.bridetix.app.repository.ProductRepository;
import com.bridetix.app.repository.UserRepository;
import com.bridetix.app.service.CartService;
import com.bridetix.app.service.UserService;

import java.math.BigDecimal;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.transaction.annotation.Transactional;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestBuilders.formLogin;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.user;
import static org.springframework.security.test.web.servlet.response.SecurityMockMvcResultMatchers.authenticated;
import static org.springframework.security.test.web.servlet.response.SecurityMockMvcResultMatchers.unauthenticated;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrlPattern;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

@SpringBootTest
@AutoConfigureMockMvc
@Transactional
class GroceryAppApplicationTests {

    @Autowired MockMvc mvc;
    @Autowired DataLoader dataLoader;
    @Autowired UserRepository userRepository;
    @Autowired CategoryRepository categoryRepository;
    @Autowired ProductRepository productRepository;
    @Autowired UserService userService;
    @Autowired CartService cartService;
    @Autowired GlobalModelAttributes globalModelAttributes;
    @Autowired PasswordEncoder passwordEncoder;

    User customer() {
        RegisterForm form = new RegisterForm();
        form.setFullName("Jane Shopper");
        form.setEmail("jane@example.com");
        form.setPassword("secret");
        return userService.registerCustomer(form);
    }

    Long productId(String name) {
        return productRepository.findByNameContainingIgnoreCaseAndActiveTrue(name).get(0).getId();
    }

    @Test
    void seedsOnceAndRepeatsSafely() {
        for (int run = 0; run < 2; run++) {
            dataLoader.run();
            assertThat(userRepository.findAll()).filteredOn(u -> u.getRole() == Role.ROLE_ADMIN).hasSize(1);
            assertThat(categoryRepository.count()).isEqualTo(5);
            assertThat(productRepository.count()).isEqualTo(14);
            assertThat(productRepository.findByActiveTrue()).hasSize(14);
        }
    }

    @Test
    void adminSignsInAndSeesCustomersOnly() throws Exception {
        customer();
        MockHttpSession session = (MockHttpSession) mvc.perform(formLogin().user("admin@grocer.example").password("Admin@123"))
                .andExpect(authenticated().withAuthorities(List.of(new SimpleGrantedAuthority("ROLE_ADMIN"))))
                .andReturn().getRequest().getSession(false);
        String page = mvc.perform(get("/admin/customers").session(session))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
        assertThat(page).contains("Jane Shopper", "jane@example.com").doesNotContain("admin@grocer.example");

        mvc.perform(formLogin().user("admin@grocer.example").password("wrong")).andExpect(unauthenticated());
        mvc.perform(get("/admin/customers").with(user("jane@example.com").authorities(new SimpleGrantedAuthority("ROLE_CUSTOMER"))))
                .andExpect(status().isForbidden());
        mvc.perform(get("/admin/customers")).andExpect(redirectedUrlPattern("**/login"));
    }

    @Test
    void cartItemCountIsCustomersQuantities() {
        User jane = customer();
        cartService.addToCart(jane, productId("Bananas"), 2);
        cartService.addToCart(jane, productId("Tomatoes"), 3);
        assertThat(globalModelAttributes.cartItemCount(new UsernamePasswordAuthenticationToken(
                jane.getEmail(), null, List.of(new SimpleGrantedAuthority("ROLE_CUSTOMER"))))).isEqualTo(5);
        assertThat(globalModelAttributes.cartItemCount(new UsernamePasswordAuthenticationToken(
                "admin@grocer.example", null, List.of(new SimpleGrantedAuthority("ROLE_ADMIN"))))).isZero();
    }

    @Test
    void registersCustomerOnceByEmail() {
        User jane = customer();
        assertThat(jane.getRole()).isEqualTo(Role.ROLE_CUSTOMER);
        assertThat(passwordEncoder.matches("secret", jane.getPassword())).isTrue();
        assertThat(userService.getByEmail("jane@example.com").getId()).isEqualTo(jane.getId());
        assertThatThrownBy(this::customer).isInstanceOf(IllegalArgumentException.class);
    }

    @Test
    void cartMergesUpdatesRemovesAndTotals() {
        User jane = customer();
        Long bananas = productId("Bananas");
        Long tomatoes = productId("Tomatoes");
        cartService.addToCart(jane, bananas, 1);
        cartService.addToCart(jane, bananas, 2);
        cartService.addToCart(jane, tomatoes, 2);
        assertThat(cartService.getCartItems(jane)).hasSize(2);
        assertThat(cartService.getCartTotal(jane)).isEqualTo(new BigDecimal("27.95"));
        assertThatThrownBy(() -> cartService.addToCart(jane, -1L, 1)).isInstanceOf(IllegalArgumentException.class);

        cartService.updateQuantity(jane, tomatoes, 0);
        assertThat(cartService.getCartItemCount(jane)).isEqualTo(3);
        cartService.removeItem(jane, bananas);
        assertThat(cartService.getCartItems(jane)).isEmpty();
        cartService.addToCart(jane, tomatoes, 1);
        cartService.clearCart(jane);
        assertThat(cartService.getCartItems(jane)).isEmpty();
    }
}
