// Stand-in for BoofCV (org.boofcv, the computer-vision library, not served; its Android part is an AAR):
// DDogleg's growable byte array, work space of the bitmap conversion.
package org.ddogleg.struct;

public class DogArray_I8 {
    public byte[] data = new byte[0];
}
