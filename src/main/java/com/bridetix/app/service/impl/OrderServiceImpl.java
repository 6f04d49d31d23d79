/*
 * Turns a user's cart into an order and manages orders afterwards. In one transaction, placeOrder
 * validates the whole cart, copies each line with its current price, lowers stock and empties the
 * cart. cancelOrder puts the stock back. Changes to loaded entities are written on commit rather
 * than through explicit saves.
 */
package com.bridetix.app.service.impl;

import com.bridetix.app.entity.CartItem;
import com.bridetix.app.entity.Order;
import com.bridetix.app.entity.OrderItem;
import com.bridetix.app.entity.OrderStatus;
import com.bridetix.app.entity.Product;
import com.bridetix.app.entity.User;
import com.bridetix.app.repository.OrderRepository;
import com.bridetix.app.service.CartService;
import com.bridetix.app.service.OrderService;

import java.time.LocalDateTime;
import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@RequiredArgsConstructor
public class OrderServiceImpl implements OrderService {

    private final OrderRepository orderRepository;
    private final CartService cartService;

    /**
     * Every cart line is checked against stock before anything changes.
     */
    @Override
    @Transactional
    public Order placeOrder(User user, String shippingAddress) {
        List<CartItem> cartItems = cartService.getCartItems(user);
        if (cartItems.isEmpty()) {
            throw new IllegalStateException("Cart is empty");
        }
        // A quantity equal to the stock passes, since only a greater quantity throws.
        for (CartItem cartItem : cartItems) {
            if (cartItem.getQuantity() > cartItem.getProduct().getStockQuantity()) {
                throw new IllegalStateException("Not enough stock");
            }
        }
        Order order = new Order();
        order.setUser(user);
        order.setShippingAddress(shippingAddress);
        order.setStatus(OrderStatus.PLACED);
        order.setCreatedAt(LocalDateTime.now());
        // The total must be read before clearCart below deletes the lines it is computed from.
        order.setTotalAmount(cartService.getCartTotal(user));
        for (CartItem cartItem : cartItems) {
            Product product = cartItem.getProduct();
            OrderItem item = new OrderItem();
            item.setOrder(order);
            item.setProduct(product);
            item.setQuantity(cartItem.getQuantity());
            // Keeps the unit price at ordering time on the line.
            item.setPrice(product.getPrice());
            order.getItems().add(item);
            // The product is managed in this transaction, so the lower stock is written on commit;
            // with 50 in stock and 3 ordered, 47 remain.
            product.setStockQuantity(product.getStockQuantity() - cartItem.getQuantity());
        }
        cartService.clearCart(user);
        // The cascade on items saves the new lines along with the order.
        return orderRepository.save(order);
    }

    @Override
    public List<Order> getOrdersForUser(User user) {
        return orderRepository.findByUserOrderByCreatedAtDesc(user);
    }

    @Override
    public List<Order> getAllOrders() {
        return orderRepository.findAllByOrderByCreatedAtDesc();
    }

    @Override
    public Order getById(Long id) {
        return orderRepository.findByIdWithUser(id)
                .orElseThrow(() -> new IllegalArgumentException("Order not found"));
    }

    @Override
    @Transactional
    public void updateStatus(Long orderId, OrderStatus status) {
        // Sets any status without checking the current one; the change is written on commit.
        getById(orderId).setStatus(status);
    }

    @Override
    @Transactional
    public void cancelOrder(Long orderId, User user) {
        Order order = getById(orderId);
        // Another user's order throws the same exception as a missing id.
        if (!order.getUser().getId().equals(user.getId())) {
            throw new IllegalArgumentException("Order not found");
        }
        // A repeated cancel of an already CANCELLED order, or of a DELIVERED one, throws before
        // any stock is restored.
        if (order.getStatus() != OrderStatus.PLACED && order.getStatus() != OrderStatus.CONFIRMED) {
            throw new IllegalStateException("Order can no longer be cancelled");
        }
        order.setStatus(OrderStatus.CANCELLED);
        for (OrderItem item : order.getItems()) {
            // Returns each line's quantity to stock: cancelling 4 onto 56 gives 60.
            item.getProduct().setStockQuantity(item.getProduct().getStockQuantity() + item.getQuantity());
        }
    }
}
