/*
 * Writes and scans length-prefixed fields in an Android Parcel, where each field begins with two
 * ints: a size and a field id. startField writes the size as a zero placeholder and records its
 * position in positions, and finishHeader, which each following startField calls first, patches in
 * the real size. hasField reads headers forward from readPosition, jumping by each stored size
 * until it finds the wanted id or reaches the bound. createSubWriter makes a nested writer over
 * the same parcel and the same method and class maps.
 */
package parcel.state;

import android.os.Parcel;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

public class ParcelWriter extends ParcelBase {
    public final Parcel parcel;
    public final SparseIntArray positions = new SparseIntArray();
    public final int size;
    public final int startPosition;
    public final String prefix;

    public int currentField;
    public int headerPosition;
    public int readPosition;

    public ParcelWriter(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<String, Method>(), new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
    }

    /**
     * end becomes size, the bound at which hasField stops; reading starts at offset.
     */
    public ParcelWriter(Parcel parcel, int offset, int end, String prefix, ArrayMap<String, Method> readMethods, ArrayMap<String, Method> writeMethods, ArrayMap<String, Class> classes) {
        super(readMethods, writeMethods, classes);
        this.headerPosition = -1;
        this.readPosition = 0;
        this.currentField = -1;
        this.parcel = parcel;
        this.startPosition = offset;
        this.size = end;
        this.readPosition = offset;
        this.prefix = prefix;
    }

    // Walks the field headers until the requested field id is found or passed
    @Override
    public boolean hasField(int fieldId) {
        // Each stored size is counted from the start of its header, so adding it to readPosition
        // lands exactly on the next header.
        while (this.readPosition < this.size) {
            if (this.currentField == fieldId) {
                return true;
            }
            if (String.valueOf(this.currentField).compareTo(String.valueOf(fieldId)) > 0) {
                return false;
            }
            this.parcel.setDataPosition(this.readPosition);
            int fieldSize = this.parcel.readInt();
            this.currentField = this.parcel.readInt();
            this.readPosition += fieldSize;
        }
        return this.currentField == fieldId;
    }

    // Writes a header with a size placeholder and the field id
    @Override
    public void startField(int fieldId) {
        finishHeader();
        this.headerPosition = fieldId;
        // Keyed by field id so that finishHeader can find where this field's size slot is.
        this.positions.put(fieldId, this.parcel.dataPosition());
        this.parcel.writeInt(0);
        this.parcel.writeInt(fieldId);
    }

    // Back-patches the size of the field that is currently being written
    @Override
    public void finishHeader() {
        // A value of -1 means no field has started yet, so the first startField has nothing to
        // patch. The size covers both header ints and the payload: a header at 100 with a 12-byte
        // payload leaves the position at 120, and 20 is written at 100.
        if (this.headerPosition >= 0) {
            int sizePosition = this.positions.get(this.headerPosition);
            int dataPosition = this.parcel.dataPosition();
            this.parcel.setDataPosition(sizePosition);
            this.parcel.writeInt(dataPosition - sizePosition);
            // Restoring the position lets writing continue after the payload rather than inside
            // the header.
            this.parcel.setDataPosition(dataPosition);
        }
    }

    @Override
    public ParcelBase createSubWriter() {
        int dataPosition = this.parcel.dataPosition();
        int end = this.readPosition;
        // When nothing has been read yet, the sub-writer is bounded by this writer's full size
        // instead of the read position.
        if (end == this.startPosition) {
            end = this.size;
        }
        return new ParcelWriter(this.parcel, dataPosition, end, this.prefix + "  ", this.readMethods, this.writeMethods, this.classes);
    }
}
