/*
 * Sets up sign-in and access rules. Users are looked up by email, and passwords are checked
 * against BCrypt hashes. Pages under /admin need the ROLE_ADMIN authority, every other request is
 * open, and sign-in uses Spring's default login form.
 */
package com.bridetix.app.config;

import com.bridetix.app.repository.UserRepository;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.Customizer;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.SecurityFilterChain;

@Configuration
public class SecurityConfig {

    @Bean
    public PasswordEncoder passwordEncoder() {
        // Registration encodes passwords with this same bean, so form login can check the stored
        // hashes.
        return new BCryptPasswordEncoder();
    }

    /**
     * Signs in by email; the authority is the role's name as stored, ROLE_ prefix included.
     */
    @Bean
    public UserDetailsService userDetailsService(UserRepository userRepository) {
        // Returns Spring Security's User, not the entity; an unknown email throws
        // UsernameNotFoundException, which form login treats as a failed sign-in.
        return email -> userRepository.findByEmail(email)
                .map(u -> User.withUsername(u.getEmail()).password(u.getPassword())
                        .authorities(u.getRole().name()).build())
                .orElseThrow(() -> new UsernameNotFoundException(email));
    }

    @Bean
    public SecurityFilterChain securityFilterChain(HttpSecurity http) throws Exception {
        // Rules match in order, so the /admin rule must come before anyRequest; an anonymous visit
        // to /admin is sent to the login page.
        http.authorizeHttpRequests(auth -> auth
                        .requestMatchers("/admin/**").hasAuthority("ROLE_ADMIN")
                        .anyRequest().permitAll())
                .formLogin(Customizer.withDefaults());
        return http.build();
    }
}
