/*
 * Seeds an administrator account and a starter catalog once the application has started, through
 * Spring Boot's CommandLineRunner hook. Each seeding step checks for existing rows first, so
 * restarting against the same database adds nothing twice. Categories are saved before any
 * product, and each product is linked to the category instance that save returned.
 */
package com.bridetix.app.config;

import com.bridetix.app.entity.Category;
import com.bridetix.app.entity.Product;
import com.bridetix.app.entity.Role;
import com.bridetix.app.entity.User;
import com.bridetix.app.repository.CategoryRepository;
import com.bridetix.app.repository.ProductRepository;
import com.bridetix.app.repository.UserRepository;

import java.math.BigDecimal;

import lombok.RequiredArgsConstructor;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.CommandLineRunner;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class DataLoader implements CommandLineRunner {

    private final UserRepository userRepository;
    private final CategoryRepository categoryRepository;
    private final ProductRepository productRepository;
    private final PasswordEncoder passwordEncoder;

    /**
     * Resolved from the app.admin.password property; if that property is missing, the placeholder
     * cannot be resolved and this bean fails to start.
     */
    @Value("${app.admin.password}")
    private String adminPassword;

    @Override
    public void run(String... args) {
        seedAdmin();
        seedCatalog();
    }

    private void seedAdmin() {
        // Only this email is checked, so the admin is seeded once and an existing account with
        // this email is left untouched, including its password.
        if (userRepository.existsByEmail("admin@grocer.example")) {
            return;
        }
        User admin = new User();
        admin.setFullName("Store Administrator");
        admin.setEmail("admin@grocer.example");
        // Only the encoded form from the PasswordEncoder reaches the entity, so the raw property
        // value is never stored.
        admin.setPassword(passwordEncoder.encode(adminPassword));
        admin.setRole(Role.ROLE_ADMIN);
        userRepository.save(admin);
    }

    private void seedCatalog() {
        // This check is all or nothing: if even one category already exists, no categories and no
        // products are seeded, including any that are missing.
        if (categoryRepository.count() > 0) {
            return;
        }

        // The entity that save returns is kept, so later products point at the persisted category
        // rather than an unsaved copy.
        Category fruits = categoryRepository.save(new Category("Fruits & Vegetables", "Fresh produce"));
        Category dairy = categoryRepository.save(new Category("Dairy & Eggs", "Milk, cheese, eggs and more"));
        Category bakery = categoryRepository.save(new Category("Bakery", "Breads and baked goods"));
        Category pantry = categoryRepository.save(new Category("Pantry Staples", "Rice, pulses, oils and spices"));
        Category beverages = categoryRepository.save(new Category("Beverages", "Juices, tea, coffee and drinks"));

        // The arguments are name, description, price text, unit label, starting stock and
        // category.
        saveProduct("Bananas", "Fresh ripe bananas", "6.99", "1 dozen", 50, fruits);
        saveProduct("Tomatoes", "Farm-fresh tomatoes", "3.49", "1 kg", 80, fruits);
        saveProduct("Spinach", "Organic spinach leaves", "2.29", "250 g", 40, fruits);
        saveProduct("Apples", "Crisp red apples", "5.99", "1 kg", 60, fruits);

        saveProduct("Whole Milk", "Pasteurized whole milk", "3.19", "1 liter", 100, dairy);
        saveProduct("Farm Eggs", "Free-range eggs", "4.49", "12 pack", 70, dairy);
        saveProduct("Cheddar Cheese", "Aged cheddar block", "6.79", "200 g", 35, dairy);

        saveProduct("White Bread", "Soft sandwich bread", "2.99", "1 loaf", 45, bakery);
        saveProduct("Whole Wheat Bread", "100% whole wheat", "3.49", "1 loaf", 30, bakery);

        saveProduct("Basmati Rice", "Premium long-grain rice", "12.99", "5 kg", 25, pantry);
        saveProduct("Toor Dal", "Split pigeon peas", "5.49", "1 kg", 40, pantry);
        saveProduct("Sunflower Oil", "Refined cooking oil", "8.99", "1 liter", 50, pantry);

        saveProduct("Orange Juice", "100% pure orange juice", "4.29", "1 liter", 55, beverages);
        saveProduct("Green Tea", "Antioxidant-rich green tea", "3.99", "25 bags", 60, beverages);
    }

    private void saveProduct(String name, String description, String price, String unit,
                             int stock, Category category) {
        Product product = new Product();
        product.setName(name);
        product.setDescription(description);
        // The price is parsed from text, so "6.99" becomes exactly 6.99 with scale 2 and avoids
        // the binary rounding a double literal would carry.
        product.setPrice(new BigDecimal(price));
        product.setUnit(unit);
        product.setStockQuantity(stock);
        product.setCategory(category);
        // Products are marked active so that active-only queries, such as findByActiveTrue in the
        // product service, return them.
        product.setActive(true);
        productRepository.save(product);
    }
}
