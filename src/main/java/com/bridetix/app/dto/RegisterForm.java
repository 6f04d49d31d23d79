/*
 * Carries the sign-up fields that registration copies onto a new customer.
 */
package com.bridetix.app.dto;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RegisterForm {

    private String fullName;

    private String email;

    private String password;
}
