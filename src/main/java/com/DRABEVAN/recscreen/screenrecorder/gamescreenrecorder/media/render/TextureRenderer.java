/*
 * Builds one shader program in the constructor and looks up its attribute and uniform locations
 * once. createTexture makes the external texture that a SurfaceTexture writes into. Each draw
 * samples that texture through the SurfaceTexture's transform matrix onto a fixed quad covering
 * all of clip space. Rotation is applied only through which texture-coordinate buffer is bound:
 * setRotation swaps that buffer, and the next draw uses it.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.render;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws an external (SurfaceTexture) texture over the whole surface, turned by 90 degrees when the
 * rotation asks for it. Needs the GL context current on the calling thread.
 */
public class TextureRenderer {
    /**
     * The position passes through unchanged. The texture coordinate is multiplied by uTexMatrix,
     * and only its xy goes to the fragment shader.
     */
    private static final String VERTEX_SHADER = "uniform mat4 uTexMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTexCoord;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "    gl_Position = aPosition;\n"
            + "    vTexCoord = (uTexMatrix * aTexCoord).xy;\n"
            + "}\n";
    /**
     * The extension line must come first, since samplerExternalOES, which is needed to read an
     * external texture, exists only with it.
     */
    private static final String FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform samplerExternalOES sTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(sTexture, vTexCoord);\n"
            + "}\n";
    // A triangle strip over the whole surface, and the texture corners for each rotation.
    private static final float[] POSITIONS = {-1, -1, 1, -1, -1, 1, 1, 1};
    /**
     * Corners follow POSITIONS: bottom-left, bottom-right, top-left, top-right. In TEX_CLOCKWISE,
     * for example, the bottom-left gets texture (1,0) and the bottom-right gets (1,1), so the
     * texture's right edge runs along the surface's bottom.
     */
    private static final float[] TEX_NOROTATE = {0, 0, 1, 0, 0, 1, 1, 1};
    private static final float[] TEX_CLOCKWISE = {1, 0, 1, 1, 0, 0, 0, 1};
    private static final float[] TEX_COUNTER_CLOCKWISE = {0, 1, 0, 0, 1, 1, 1, 0};

    private final int program;
    private final int positionLocation;
    private final int texCoordLocation;
    private final int texMatrixLocation;
    private final FloatBuffer positions = toBuffer(POSITIONS);
    /**
     * Starts unrotated to match the rotation field, and setRotation replaces it with a new buffer.
     */
    private FloatBuffer texCoords = toBuffer(TEX_NOROTATE);
    private Rotation rotation = Rotation.NOROTATE;

    public TextureRenderer() {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            throw new RuntimeException("program link failed: " + GLES20.glGetProgramInfoLog(program));
        }
        positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
        texCoordLocation = GLES20.glGetAttribLocation(program, "aTexCoord");
        texMatrixLocation = GLES20.glGetUniformLocation(program, "uTexMatrix");
    }

    /**
     * A new external texture for a SurfaceTexture to fill.
     */
    public int createTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        // External textures allow no mipmaps and only clamp-to-edge wrapping, so linear filtering
        // and clamping are the settings that apply.
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return textures[0];
    }

    public void setRotation(Rotation rotation) {
        // A new direct buffer is allocated only when the rotation actually changes, not on every
        // frame.
        if (rotation != this.rotation) {
            this.rotation = rotation;
            // VERTICAL takes the counter-clockwise corners, LANDSCAPE the clockwise ones, and
            // NOROTATE the unturned ones.
            texCoords = toBuffer(rotation == Rotation.VERTICAL ? TEX_COUNTER_CLOCKWISE
                    : rotation == Rotation.LANDSCAPE ? TEX_CLOCKWISE : TEX_NOROTATE);
        }
    }

    public void draw(int textureId, float[] texMatrix) {
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniformMatrix4fv(texMatrixLocation, 1, false, texMatrix, 0);
        GLES20.glEnableVertexAttribArray(positionLocation);
        // A stride of 8 bytes is two floats per vertex. The four vertices, drawn as a strip, make
        // two triangles that fill the square from -1 to 1.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 8, positions);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, texCoords);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Disabling the arrays and unbinding the texture and the program keeps this draw from
        // passing its state on to later GL calls on the same context.
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        GLES20.glUseProgram(0);
    }

    public void release() {
        GLES20.glDeleteProgram(program);
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            throw new RuntimeException("shader compile failed: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    private static FloatBuffer toBuffer(float[] values) {
        // The buffer is direct and in native byte order because glVertexAttribPointer reads it
        // from native memory. The position goes back to 0 so reading starts at the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
