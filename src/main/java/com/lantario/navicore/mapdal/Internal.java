package com.lantario.navicore.mapdal;

import java.lang.annotation.Documented;

/**
 * If an element is marked {@code Internal} then NaviCore doesn't reveal them to users, users must not rely on or
 * directly depend on it.
 */
@Documented
@interface Internal
{
    
}
