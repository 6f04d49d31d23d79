/*
 * Cart operations scoped to one user, with items addressed by product id; the total comes back as
 * a BigDecimal and the item count as an int.
 */
package com.bridetix.app.service;

import com.bridetix.app.entity.CartItem;
import com.bridetix.app.entity.User;

import java.math.BigDecimal;
import java.util.List;

public interface CartService {

    List<CartItem> getCartItems(User user);

    void addToCart(User user, Long productId, int quantity);

    void updateQuantity(User user, Long productId, int quantity);

    void removeItem(User user, Long productId);

    void clearCart(User user);

    BigDecimal getCartTotal(User user);

    int getCartItemCount(User user);
}
