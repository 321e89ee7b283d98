/*
 * Fixed unit tables for the unit converter. The constructor turns each listed size into a rate:
 * how many of that unit make one base unit. It keeps the rates in listing order, which is also the
 * order of the spinner and of the rows. calculateConversions divides an amount by the picked
 * unit's rate and multiplies by every other rate. For example, 5 Kilometre at rate 0.001 is 5000
 * Metre, and times 1/1609.344 that gives about 3.1069 Mile.
 */
package com.valvilix.app.stupidcalculator;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The kinds of the unit converter, each with a handful of units given as pairs of a name and its
 * size in the kind's base unit (the one of size 1).
 */
public enum UnitKind {
    length("Metre", "1", "Kilometre", "1000", "Centimetre", "0.01", "Millimetre", "0.001",
            "Mile", "1609.344", "Yard", "0.9144", "Foot", "0.3048", "Inch", "0.0254"),
    area("Square metre", "1", "Square kilometre", "1000000", "Hectare", "10000",
            "Acre", "4046.8564224", "Square mile", "2589988.110336", "Square foot", "0.09290304"),
    volume("Litre", "1", "Millilitre", "0.001", "Cubic metre", "1000", "Gallon (US)", "3.785411784",
            "Gallon (UK)", "4.54609", "Pint (US)", "0.473176473", "Cup (US)", "0.2365882365"),
    mass("Kilogram", "1", "Gram", "0.001", "Milligram", "0.000001", "Tonne", "1000",
            "Pound", "0.45359237", "Ounce", "0.028349523125", "Stone", "6.35029318"),
    time("Second", "1", "Millisecond", "0.001", "Minute", "60", "Hour", "3600", "Day", "86400",
            "Week", "604800", "Year (365 days)", "31536000"),
    /**
     * The base is the kilometre per hour, so one metre per second counts as 3.6 of it.
     */
    speed("Kilometre per hour", "1", "Metre per second", "3.6", "Mile per hour", "1.609344",
            "Knot", "1.852", "Foot per second", "1.09728"),
    angle("Degree", "1", "Radian", "57.29577951308232", "Gradian", "0.9", "Turn", "360"),
    pressure("Pascal", "1", "Kilopascal", "1000", "Bar", "100000", "Atmosphere", "101325",
            "Pound per square inch", "6894.757293168", "Millimetre of mercury", "133.322387415"),
    energy("Joule", "1", "Kilojoule", "1000", "Calorie", "4.184", "Kilocalorie", "4184",
            "Watt hour", "3600", "Kilowatt hour", "3600000"),
    frequency("Hertz", "1", "Kilohertz", "1000", "Megahertz", "1000000", "Gigahertz", "1000000000"),
    // in Fahrenheit degrees; UnitConverterFragment adds the offsets of the scales
    temperature("Celsius", "1.8", "Fahrenheit", "1", "Kelvin", "1.8"),
    matrix_prefix("Unit", "1", "Kilo", "1000", "Mega", "1000000", "Giga", "1000000000",
            "Milli", "0.001", "Micro", "0.000001", "Nano", "0.000000001"),
    /**
     * Transfer rates use powers of 1000 and 8 bits per byte, while digitalStorage below uses
     * powers of 1024.
     */
    dataTransferRate("Bit per second", "1", "Kilobit per second", "1000",
            "Megabit per second", "1000000", "Gigabit per second", "1000000000",
            "Byte per second", "8", "Kilobyte per second", "8000", "Megabyte per second", "8000000"),
    digitalStorage("Byte", "1", "Bit", "0.125", "Kilobyte", "1024", "Megabyte", "1048576",
            "Gigabyte", "1073741824", "Terabyte", "1099511627776"),
    fuelEconomy("Kilometre per litre", "1", "Mile per litre", "1.609344",
            "Mile per gallon (US)", "0.425143707", "Mile per gallon (UK)", "0.354006189");

    /**
     * Each unit's name to its rate, the units in one base unit, in the form that
     * AppPreferences.calculateConversions takes.
     */
    public final Map<String, String> rates = new LinkedHashMap<>();

    /**
     * Arguments must come in name, size pairs; an odd count makes sizes[i + 1] throw. A repeated
     * name keeps its first position but takes the later rate. A size of 0 stores the rate
     * "Infinity".
     */
    UnitKind(String... sizes) {
        for (int i = 0; i < sizes.length; i += 2) {
            rates.put(sizes[i], String.valueOf(1 / Double.parseDouble(sizes[i + 1])));
        }
    }
}
