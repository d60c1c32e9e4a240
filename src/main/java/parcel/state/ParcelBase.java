package parcel.state;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/**
 * Base of a parcel that is written and read field by field, each field under its id. The three
 * maps cache the reflective read and write methods and the classes looked up by name, and are
 * shared with the sub-parcels.
 */
public abstract class ParcelBase {
    public final ArrayMap<String, Method> readMethods;
    public final ArrayMap<String, Method> writeMethods;
    public final ArrayMap<String, Class> classes;

    /**
     * The maps are stored as given, not copied, so a sub-parcel built with the same three maps
     * reads and fills one shared cache of methods and classes.
     */
    public ParcelBase(ArrayMap<String, Method> readMethods, ArrayMap<String, Method> writeMethods, ArrayMap<String, Class> classes) {
        this.readMethods = readMethods;
        this.writeMethods = writeMethods;
        this.classes = classes;
    }

    // Moves the read position to the field with this id; false when it is absent
    public abstract boolean hasField(int fieldId);

    // Starts writing the field with this id
    public abstract void startField(int fieldId);

    // Ends the field being written
    public abstract void finishHeader();

    // A parcel for a nested object, written at the current position
    public abstract ParcelBase createSubWriter();
}
