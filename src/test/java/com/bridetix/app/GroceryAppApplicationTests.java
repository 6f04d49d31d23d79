/*
 * Runs the whole application against its seeded data and checks sign-in, access rules, carts,
 * products, categories and orders end to end. The class-level @Transactional rolls each test back,
 * so every test starts from the same seed: one admin, five categories and fourteen active
 * products. The helper methods register customers, find seeded products by name, build an
 * authentication token and place single-product orders through the real services.
 */
package com.bridetix.app;

import com.bridetix.app.config.DataLoader;
import com.bridetix.app.controller.GlobalModelAttributes;
import com.bridetix.app.dto.RegisterForm;
import com.bridetix.app.entity.*;
import com.bridetix.app.repository.UserRepository;
import com.bridetix.app.service.*;

import java.math.BigDecimal;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

import static org.assertj.core.api.Assertions.*;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestBuilders.formLogin;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.user;
import static org.springframework.security.test.web.servlet.response.SecurityMockMvcResultMatchers.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

@SpringBootTest
@AutoConfigureMockMvc
@Transactional
class GroceryAppApplicationTests {

    @Autowired MockMvc mvc;
    @Autowired DataLoader dataLoader;
    @Autowired UserRepository userRepository;
    @Autowired UserService userService;
    @Autowired CartService cartService;
    @Autowired ProductService productService;
    @Autowired CategoryService categoryService;
    @Autowired OrderService orderService;
    @Autowired GlobalModelAttributes globalModelAttributes;

    /**
     * Registers through the service, so the password is hashed and the role is customer; the email
     * doubles as the full name.
     */
    User customer(String email) {
        RegisterForm form = new RegisterForm();
        form.setFullName(email);
        form.setEmail(email);
        form.setPassword("secret");
        return userService.registerCustomer(form);
    }

    Product product(String name) {
        // Takes the first search hit, so the name must match an active product.
        return productService.search(name).get(0);
    }

    UsernamePasswordAuthenticationToken signedIn(String email, String role) {
        // Builds an already authenticated token with one authority, so cartItemCount can be called
        // outside a request.
        return new UsernamePasswordAuthenticationToken(email, null, List.of(new SimpleGrantedAuthority(role)));
    }

    Order order(User user, String productName, int quantity) {
        // Adds to the cart and orders in one step, which leaves the cart empty again.
        cartService.addToCart(user, product(productName).getId(), quantity);
        return orderService.placeOrder(user, "1 Main St");
    }

    @Test
    void seedsOnceAndRepeatsSafely() {
        // Running the loader twice must leave the same counts, so it adds nothing that already
        // exists.
        for (int run = 0; run < 2; run++) {
            dataLoader.run();
            assertThat(userRepository.findAll()).filteredOn(u -> u.getRole() == Role.ROLE_ADMIN).hasSize(1);
            assertThat(categoryService.findAll()).hasSize(5);
            assertThat(productService.findAllActive()).hasSize(14);
        }
    }

    @Test
    void adminSignsInAndSeesCustomersOnly() throws Exception {
        customer("jane@example.com");
        // Keeps the session from the successful form login so the next request is made as the
        // admin.
        MockHttpSession session = (MockHttpSession) mvc.perform(formLogin().user("admin@grocer.example").password("Test@123"))
                .andExpect(authenticated())
                .andReturn().getRequest().getSession(false);
        // The customers page lists the registered customer but not the admin account.
        assertThat(mvc.perform(get("/admin/customers").session(session)).andReturn().getResponse().getContentAsString())
                .contains("jane@example.com").doesNotContain("admin@grocer.example");
        mvc.perform(formLogin().user("admin@grocer.example").password("wrong")).andExpect(unauthenticated());
        // roles("CUSTOMER") grants ROLE_CUSTOMER, which fails the ROLE_ADMIN rule with 403, while
        // an anonymous request is redirected to the login page.
        mvc.perform(get("/admin/customers").with(user("jane").roles("CUSTOMER")))
                .andExpect(status().isForbidden());
        mvc.perform(get("/admin/customers")).andExpect(redirectedUrlPattern("**/login"));
    }

    @Test
    void cartItemCountIsCustomersQuantities() {
        User jane = customer("jane@example.com");
        cartService.addToCart(jane, product("Bananas").getId(), 2);
        cartService.addToCart(jane, product("Tomatoes").getId(), 3);
        // 2 plus 3 units give 5; the admin has no cart lines, so the count is zero.
        assertThat(globalModelAttributes.cartItemCount(signedIn(jane.getEmail(), "ROLE_CUSTOMER"))).isEqualTo(5);
        assertThat(globalModelAttributes.cartItemCount(signedIn("admin@grocer.example", "ROLE_ADMIN"))).isZero();
    }

    @Test
    void registersCustomerOnceByEmail() {
        User jane = customer("jane@example.com");
        assertThat(userService.getByEmail("jane@example.com").getRole()).isEqualTo(Role.ROLE_CUSTOMER);
        // $2a$ is the prefix of a BCrypt hash, which shows the password was encoded.
        assertThat(jane.getPassword()).startsWith("$2a$");
        assertThatIllegalArgumentException().isThrownBy(() -> customer("jane@example.com"));
    }

    @Test
    void cartMergesUpdatesRemovesAndTotals() {
        User jane = customer("jane@example.com");
        Long bananas = product("Bananas").getId();
        Long tomatoes = product("Tomatoes").getId();
        cartService.addToCart(jane, bananas, 1);
        // The second add merges into the first line, giving 3 bananas.
        cartService.addToCart(jane, bananas, 2);
        cartService.addToCart(jane, tomatoes, 2);
        // The total of 3 bananas and 2 tomatoes at their seeded prices.
        assertThat(cartService.getCartTotal(jane)).isEqualTo(new BigDecimal("27.95"));
        // An unknown product id throws because no line exists for it yet.
        assertThatIllegalArgumentException().isThrownBy(() -> cartService.addToCart(jane, -1L, 1));
        // Quantity 0 removes the tomatoes line, leaving the 3 bananas counted below.
        cartService.updateQuantity(jane, tomatoes, 0);
        assertThat(cartService.getCartItemCount(jane)).isEqualTo(3);
        cartService.removeItem(jane, bananas);
        assertThat(cartService.getCartItems(jane)).isEmpty();
        cartService.addToCart(jane, tomatoes, 1);
        cartService.clearCart(jane);
        assertThat(cartService.getCartItems(jane)).isEmpty();
    }

    @Test
    void storefrontListsActiveProductsOnly() {
        Product hidden = product("Bananas");
        // Deactivating bananas hides them from the active list and from search but not from the
        // admin list, which still counts 14.
        hidden.setActive(false);
        productService.save(hidden);
        Long fruits = hidden.getCategory().getId();
        assertThat(productService.findAllActive()).hasSize(13).doesNotContain(hidden);
        // Search matches part of the name ignoring case.
        assertThat(productService.search("WHEAT")).extracting(Product::getName).containsExactly("Whole Wheat Bread");
        assertThat(productService.search("banana")).isEmpty();
        // Fruits keeps three products, each one in that category.
        assertThat(productService.findByCategory(fruits)).hasSize(3).allMatch(p -> p.getCategory().getId().equals(fruits));
        // An unknown category id throws instead of returning an empty list.
        assertThatIllegalArgumentException().isThrownBy(() -> productService.findByCategory(-1L));
        assertThat(productService.findAllForAdmin()).hasSize(14);
    }

    /**
     * Runs without a transaction, so reading the lazy category afterwards works only if findById
     * fetched it with the product.
     */
    @Test
    @Transactional(propagation = Propagation.NOT_SUPPORTED)
    void findByIdLoadsCategory() {
        Long id = productService.findAllActive().get(0).getId();
        assertThat(productService.findById(id).orElseThrow().getCategory().getName()).isNotBlank();
    }

    @Test
    void adminCreatesEditsAndDeletesProduct() {
        Product product = new Product();
        product.setName("Butter");
        // A new product gets an id on its first save; saving it again updates the same row.
        Long id = productService.save(product).getId();
        product.setName("Salted Butter");
        assertThat(productService.save(product).getId()).isEqualTo(id);
        assertThat(productService.findById(id).orElseThrow().getName()).isEqualTo("Salted Butter");
        productService.delete(id);
        assertThat(productService.findById(id)).isEmpty();
    }

    @Test
    void categoriesSaveRefuseDuplicatesAndDelete() {
        Category snacks = categoryService.save(new Category("Snacks", "Chips"));
        assertThat(categoryService.findAll()).hasSize(6);
        // A new category named bakery clashes with a seeded name ignoring case.
        assertThatIllegalArgumentException().isThrownBy(() -> categoryService.save(new Category("bakery", "")));
        categoryService.delete(snacks.getId());
        assertThatIllegalArgumentException().isThrownBy(() -> categoryService.findById(snacks.getId()));
    }

    @Test
    void placesOrderFromCart() {
        User jane = customer("jane@example.com");
        assertThatIllegalStateException().isThrownBy(() -> orderService.placeOrder(jane, "1 Main St"));
        cartService.addToCart(jane, product("Bananas").getId(), 3);
        // 81 tomatoes is more than the stock, so the next placeOrder fails.
        cartService.addToCart(jane, product("Tomatoes").getId(), 81);
        assertThatIllegalStateException().isThrownBy(() -> orderService.placeOrder(jane, "1 Main St"));
        // The failed order left banana stock at its seeded 50.
        assertThat(product("Bananas").getStockQuantity()).isEqualTo(50);
        cartService.updateQuantity(jane, product("Tomatoes").getId(), 2);
        Order order = orderService.placeOrder(jane, "1 Main St");
        assertThat(order.getItems()).hasSize(2);
        // The same 3 bananas and 2 tomatoes as in the cart test give the same total.
        assertThat(order.getTotalAmount()).isEqualTo(new BigDecimal("27.95"));
        // 50 minus the 3 ordered.
        assertThat(product("Bananas").getStockQuantity()).isEqualTo(47);
        assertThat(cartService.getCartItems(jane)).isEmpty();
    }

    @Test
    void listsOrdersNewestFirst() {
        User jane = customer("jane@example.com");
        Order first = order(jane, "Apples", 1);
        Order second = order(jane, "Spinach", 1);
        Order joes = order(customer("joe@example.com"), "Apples", 1);
        // Orders come newest first, both per customer and across all customers.
        assertThat(orderService.getOrdersForUser(jane)).containsExactly(second, first);
        assertThat(orderService.getAllOrders()).containsExactly(joes, second, first);
        assertThatIllegalArgumentException().isThrownBy(() -> orderService.getById(-1L));
    }

    @Test
    void ownerCancelsOpenOrderOnly() {
        User jane = customer("jane@example.com");
        Order order = order(jane, "Apples", 4);
        // A different customer cannot cancel the order and gets the not-found exception.
        assertThatIllegalArgumentException().isThrownBy(() -> orderService.cancelOrder(order.getId(), customer("joe@example.com")));
        orderService.cancelOrder(order.getId(), jane);
        // The held order is the same managed instance within the test transaction, so it shows the
        // new status.
        assertThat(order.getStatus()).isEqualTo(OrderStatus.CANCELLED);
        // Cancelling 4 apples restores the stock to 60.
        assertThat(product("Apples").getStockQuantity()).isEqualTo(60);
        // updateStatus accepts DELIVERED even on a cancelled order, after which cancelling is
        // refused.
        orderService.updateStatus(order.getId(), OrderStatus.DELIVERED);
        assertThat(orderService.getById(order.getId()).getStatus()).isEqualTo(OrderStatus.DELIVERED);
        assertThatIllegalStateException().isThrownBy(() -> orderService.cancelOrder(order.getId(), jane));
    }
}
