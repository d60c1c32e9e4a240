package parcel.state;

import android.os.Parcel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ParcelWriterTest {

    @Test
    public void fieldHeadersAreBackPatchedAndFoundAgain() {
        Parcel parcel = Parcel.obtain();
        ParcelWriter writer = new ParcelWriter(parcel);
        writer.startField(1);
        parcel.writeInt(42);
        writer.startField(2);
        parcel.writeString("nafila");
        writer.finishHeader();

        parcel.setDataPosition(0);
        // Each field is a length, an id and then the payload. The length counts the whole field,
        // header included: 4 + 4 + 4 = 12 for field 1.
        assertEquals(12, parcel.readInt());
        assertEquals(1, parcel.readInt());
        assertEquals(42, parcel.readInt());
        // The last field's length is patched in by finishHeader and covers everything up to the
        // end of the data.
        assertEquals(parcel.dataSize() - 12, parcel.readInt());
        assertEquals(2, parcel.readInt());

        parcel.setDataPosition(0);
        ParcelWriter reader = new ParcelWriter(parcel);
        // hasField walks the headers and leaves the position at the field's payload.
        assertTrue(reader.hasField(1));
        assertEquals(42, parcel.readInt());
        assertTrue(reader.hasField(2));
        assertEquals("nafila", parcel.readString());
        // Past the last field, hasField returns false.
        assertFalse(reader.hasField(3));
        parcel.recycle();
    }
}
