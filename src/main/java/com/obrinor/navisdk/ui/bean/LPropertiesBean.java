/*
 * Mutable holder of two strings, read and written through getters and setters that do no checks,
 * so either value may be null.
 */
package com.obrinor.navisdk.ui.bean;

public class LPropertiesBean {
    private String _name;
    private String _symbol;

    public String get_name() {
        return _name;
    }

    public void set_name(String _name) {
        this._name = _name;
    }

    public String get_symbol() {
        return _symbol;
    }

    public void set_symbol(String _symbol) {
        this._symbol = _symbol;
    }
}
