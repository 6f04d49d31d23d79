/*
 * Keeps each user's cart as CartItem rows and works out its total and item count from them.
 * addToCart merges a repeated product into one line, while updateQuantity and removeItem act only
 * on an existing line. The totals use each product's current price.
 */
package com.bridetix.app.service.impl;

import com.bridetix.app.entity.CartItem;
import com.bridetix.app.entity.User;
import com.bridetix.app.repository.CartItemRepository;
import com.bridetix.app.repository.ProductRepository;
import com.bridetix.app.service.CartService;

import java.math.BigDecimal;
import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@RequiredArgsConstructor
public class CartServiceImpl implements CartService {

    private final CartItemRepository cartItemRepository;
    private final ProductRepository productRepository;

    @Override
    public List<CartItem> getCartItems(User user) {
        return cartItemRepository.findByUser(user);
    }

    @Override
    @Transactional
    public void addToCart(User user, Long productId, int quantity) {
        // A new line starts at quantity 0 and the product is looked up only here, so an unknown id
        // throws only when the user has no line for it yet.
        CartItem item = cartItemRepository.findByUserAndProductId(user, productId).orElseGet(() -> {
            CartItem created = new CartItem();
            created.setUser(user);
            created.setProduct(productRepository.findById(productId)
                    .orElseThrow(() -> new IllegalArgumentException("Product not found")));
            return created;
        });
        // Adds rather than replaces: adding 1 and then 2 of one product leaves a single line of 3.
        item.setQuantity(item.getQuantity() + quantity);
        cartItemRepository.save(item);
    }

    @Override
    @Transactional
    public void updateQuantity(User user, Long productId, int quantity) {
        cartItemRepository.findByUserAndProductId(user, productId).ifPresent(item -> {
            // Zero or less removes the line, just as removeItem does.
            if (quantity <= 0) {
                cartItemRepository.delete(item);
            } else {
                // No save call is needed, because the item is managed inside the transaction and
                // the change is flushed on commit.
                item.setQuantity(quantity);
            }
        });
    }

    @Override
    @Transactional
    public void removeItem(User user, Long productId) {
        cartItemRepository.findByUserAndProductId(user, productId).ifPresent(cartItemRepository::delete);
    }

    @Override
    @Transactional
    public void clearCart(User user) {
        cartItemRepository.deleteAll(cartItemRepository.findByUser(user));
    }

    @Override
    public BigDecimal getCartTotal(User user) {
        // Sums price times quantity for each line; an empty cart gives BigDecimal.ZERO.
        return getCartItems(user).stream()
                .map(i -> i.getProduct().getPrice().multiply(BigDecimal.valueOf(i.getQuantity())))
                .reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    @Override
    public int getCartItemCount(User user) {
        // Counts units, not lines: 2 of one product and 3 of another give 5.
        return getCartItems(user).stream().mapToInt(CartItem::getQuantity).sum();
    }
}
