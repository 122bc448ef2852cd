// Part of a stand-in Minecraft server for tests (written for this project; not a real server's source).
package stub.server.v1_12_R1;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;

/** One attribute of one entity: a base value kept within a range; there are no modifiers here. */
public class StubAttributeInstance implements AttributeInstance {

    private final Attribute attribute;
    private final double defaultValue;
    private final double min;
    private final double max;
    private volatile double base;

    /** The base value is clamped to min..max when set. */
    public StubAttributeInstance(Attribute attribute, double defaultValue, double min, double max) {
        if (attribute == null) {
            throw new IllegalArgumentException("Attribute cannot be null");
        }
        this.attribute = attribute;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
        this.base = defaultValue;
    }

    @Override
    public void setBaseValue(double value) {
        if (Double.isNaN(value)) {
            throw new IllegalArgumentException("Attribute value cannot be NaN");
        }
        base = Math.max(min, Math.min(max, value));
    }

    /** No modifiers exist in this stand-in, so the value is the base value. */
    @Override
    public double getValue() {
        return base;
    }

    @Override
    public String toString() {
        return "StubAttributeInstance{" + attribute + "=" + base + "}";
    }
}
