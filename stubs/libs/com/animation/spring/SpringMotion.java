// Stand-in for the maker's spring-animation wrapper: one Rebound Spring.
package com.animation.spring;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringListener;

public class SpringMotion {
    private final Spring spring;

    SpringMotion(Spring spring) {
        this.spring = spring;
    }

    public SpringMotion addListener(SpringListener listener) {
        spring.addListener(listener);
        return this;
    }

    public SpringMotion setEndValue(double value) {
        spring.setEndValue(value);
        return this;
    }
}
