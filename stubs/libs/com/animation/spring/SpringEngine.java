// Stand-in for the maker's spring-animation wrapper: one Rebound SpringSystem for the app.
package com.animation.spring;

import com.facebook.rebound.SpringSystem;

public class SpringEngine {
    private static SpringEngine instance;
    private final SpringSystem system = SpringSystem.create();

    public static synchronized SpringEngine getInstance() {
        if (instance == null) {
            instance = new SpringEngine();
        }
        return instance;
    }

    public SpringMotion createSpring() {
        return new SpringMotion(system.createSpring());
    }
}
