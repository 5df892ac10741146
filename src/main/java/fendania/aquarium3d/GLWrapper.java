/*
 * Declares a hook that takes a GL instance and returns one to use in its place.
 */
package fendania.aquarium3d;

import javax.microedition.khronos.opengles.GL;

interface GLWrapper {
    public GL wrap(GL gl);
}
