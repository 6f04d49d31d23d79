/*
 * Account entity; email is the sign-in name and is unique, password holds the encoded hash, and
 * the role's name becomes the granted authority.
 */
package com.bridetix.app.entity;

import lombok.Getter;
import lombok.Setter;

import jakarta.persistence.*;

@Entity
@Table(name = "users")
@Getter
@Setter
public class User {

    @Id
    @GeneratedValue
    private Long id;

    private String fullName;

    @Column(unique = true)
    private String email;

    private String password;

    @Enumerated(EnumType.STRING)
    private Role role;
}
