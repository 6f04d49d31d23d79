/*
 * One order line; price copies the product's price at ordering time, so later price changes leave
 * the order unchanged.
 */
package com.bridetix.app.entity;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

import jakarta.persistence.*;

@Entity
@Getter
@Setter
public class OrderItem {

    @Id
    @GeneratedValue
    private Long id;

    @ManyToOne
    private Order order;

    @ManyToOne
    private Product product;

    private int quantity;

    private BigDecimal price;
}
