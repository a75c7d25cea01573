/*
 * Shared sizes for OpenGL vertex buffers: floats per position, normal, texture coordinate, tile
 * and star record, plus bytes per float.
 */
package valrodex.arc.util.gl;

public class Const
{
    public static final int POSITION_DATA_SIZE = 3;
    public static final int NORMALS_DATA_SIZE = 3;
    public static final int TEXTURE_COORDS_DATA_SIZE = 2;
    public static final int TILE_XY_DATA_SIZE = 3;
    /**
     * Multiply a float count by this to get a byte size, e.g. 3 position floats take 12 bytes.
     */
    public static final int BYTES_PER_FLOAT = 4;
    public static final int POINTS_PER_TILE = 6;
    public static final int STAR_DATA_SIZE = 4;
}
