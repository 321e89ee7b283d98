/*
 * Describes one converter tile for UnitAdapter. Title and icon are resource ids, kind chooses the
 * UnitKind shown on tap, and color is text passed to Color.parseColor. The fields stay 0 or null
 * until their setters run.
 */
package com.valvilix.app.stupidcalculator.model;

import com.valvilix.app.stupidcalculator.UnitKind;

/**
 * One tile of the unit converter.
 */
public class Unit {

    private int titleRes;
    private int iconRes;
    private UnitKind kind;
    private String color;

    public int getTitleRes() {
        return titleRes;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public UnitKind getKind() {
        return kind;
    }

    public void setKind(UnitKind kind) {
        this.kind = kind;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
