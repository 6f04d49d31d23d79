/*
 * Order operations: placing an order for a user with a shipping address, listing by user or in
 * full, updating status by id, and cancelling with the requesting user.
 */
package com.bridetix.app.service;

import com.bridetix.app.entity.Order;
import com.bridetix.app.entity.OrderStatus;
import com.bridetix.app.entity.User;

import java.util.List;

public interface OrderService {

    Order placeOrder(User user, String shippingAddress);

    List<Order> getOrdersForUser(User user);

    List<Order> getAllOrders();

    Order getById(Long id);

    void updateStatus(Long orderId, OrderStatus status);

    void cancelOrder(Long orderId, User user);
}
