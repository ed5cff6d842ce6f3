// Stand-in for the map SDK's style properties: each call names the property and keeps its value.
package com.obrinor.mapsdk.style.layers;

import com.obrinor.mapsdk.style.expressions.Expression;

public class PropertyFactory {

    public static PropertyValue<String> visibility(String value) {
        return new PropertyValue<>("visibility", value);
    }

    public static PropertyValue<String> lineCap(String value) {
        return new PropertyValue<>("line-cap", value);
    }

    public static PropertyValue<String> lineJoin(String value) {
        return new PropertyValue<>("line-join", value);
    }

    public static PropertyValue<Float> lineWidth(float value) {
        return new PropertyValue<>("line-width", value);
    }

    public static PropertyValue<Integer> lineColor(int color) {
        return new PropertyValue<>("line-color", color);
    }

    public static PropertyValue<Expression> lineColor(Expression expression) {
        return new PropertyValue<>("line-color", expression);
    }

    public static PropertyValue<Float> lineBlur(float value) {
        return new PropertyValue<>("line-blur", value);
    }

    public static PropertyValue<Float> lineGapWidth(float value) {
        return new PropertyValue<>("line-gap-width", value);
    }

    public static PropertyValue<String> linePattern(String value) {
        return new PropertyValue<>("line-pattern", value);
    }

    public static PropertyValue<Float[]> lineDasharray(Float[] value) {
        return new PropertyValue<>("line-dasharray", value);
    }

    public static PropertyValue<String> iconImage(String value) {
        return new PropertyValue<>("icon-image", value);
    }

    public static PropertyValue<String> iconAnchor(String value) {
        return new PropertyValue<>("icon-anchor", value);
    }

    public static PropertyValue<Expression> iconSize(Expression expression) {
        return new PropertyValue<>("icon-size", expression);
    }

    public static PropertyValue<Boolean> iconAllowOverlap(boolean value) {
        return new PropertyValue<>("icon-allow-overlap", value);
    }

    public static PropertyValue<String> textField(String value) {
        return new PropertyValue<>("text-field", value);
    }

    public static PropertyValue<String> textAnchor(String value) {
        return new PropertyValue<>("text-anchor", value);
    }

    public static PropertyValue<Integer> textColor(int color) {
        return new PropertyValue<>("text-color", color);
    }

    public static PropertyValue<Float> textSize(float value) {
        return new PropertyValue<>("text-size", value);
    }

    public static PropertyValue<Float[]> textOffset(Float[] value) {
        return new PropertyValue<>("text-offset", value);
    }

    public static PropertyValue<String[]> textFont(String[] value) {
        return new PropertyValue<>("text-font", value);
    }
}
