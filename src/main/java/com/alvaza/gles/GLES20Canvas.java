/*
 * Draws textures as quads with OpenGL ES 2, and needs a current GL context on the calling thread.
 * Both shader programs, one for 2D textures and one for external OES textures, are linked on first
 * use. beginRenderTarget attaches a RawTexture to the canvas's single framebuffer. endRenderTarget
 * goes back to the default framebuffer and the size given by setSize, so setSize must run before
 * drawing to the view. drawTexture maps a pixel rectangle of whichever target is current into clip
 * space.
 */
package com.alvaza.gles;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws textures with OpenGL ES 2 on the current GL context: into the view (its size) or into a
 * raw texture (a render target), each texture through its texture matrix.
 */
public class GLES20Canvas {
    /**
     * The unit-square vertex feeds both outputs: uMatrix places it on screen, and uTexMatrix turns
     * the same 0..1 corner into a texture coordinate.
     */
    private static final String VERTEX = "attribute vec2 aPosition;\n"
            + "uniform mat4 uMatrix;\n"
            + "uniform mat4 uTexMatrix;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_Position = uMatrix * vec4(aPosition, 0.0, 1.0);\n"
            + "  vTexCoord = (uTexMatrix * vec4(aPosition, 0.0, 1.0)).xy;\n"
            + "}\n";
    private static final String FRAGMENT = "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform sampler2D uTexture;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(uTexture, vTexCoord);\n"
            + "}\n";
    /**
     * External textures need this extension line and a samplerExternalOES; otherwise the shader
     * matches FRAGMENT.
     */
    private static final String FRAGMENT_OES = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform samplerExternalOES uTexture;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(uTexture, vTexCoord);\n"
            + "}\n";
    /**
     * Unit-square corners in triangle-strip order, forming two triangles.
     */
    private static final float[] QUAD = {0, 0, 1, 0, 0, 1, 1, 1};

    /**
     * GL reads vertex data from a direct buffer in native byte order; put leaves the position at
     * the end, so drawTexture rewinds it.
     */
    private final FloatBuffer quad = ByteBuffer.allocateDirect(QUAD.length * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer().put(QUAD);
    private int width;
    private int height;
    private int program2d;
    private int programOes;
    private int framebuffer;
    /**
     * Non-null only between beginRenderTarget and endRenderTarget; drawTexture then uses its size
     * instead of the view's.
     */
    private RawTexture target;

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Rotates a texture matrix in place about the texture's centre.
     */
    public static void rotateTextureMatrix(float[] matrix, int degrees) {
        // Each call post-multiplies, so points are shifted by -0.5 first, then rotated, then
        // shifted back. At 90 degrees (1, 0.5) becomes (0.5, 1), and the centre (0.5, 0.5) stays
        // fixed.
        Matrix.translateM(matrix, 0, 0.5f, 0.5f, 0);
        Matrix.rotateM(matrix, 0, degrees, 0, 0, 1);
        Matrix.translateM(matrix, 0, -0.5f, -0.5f, 0);
    }

    /**
     * Draws into the texture until endRenderTarget.
     */
    public void beginRenderTarget(RawTexture texture) {
        // One framebuffer is made lazily and reused for every render target.
        if (framebuffer == 0) {
            int[] ids = new int[1];
            GLES20.glGenFramebuffers(1, ids, 0);
            framebuffer = ids[0];
        }
        target = texture;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, texture.getId(), 0);
        // The viewport follows the texture's size while drawing into it.
        GLES20.glViewport(0, 0, texture.getWidth(), texture.getHeight());
    }

    public void endRenderTarget() {
        target = null;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // Restores the view size set by setSize; before setSize it is 0 by 0.
        GLES20.glViewport(0, 0, width, height);
    }

    public void clearBuffer(float[] rgba) {
        GLES20.glClearColor(rgba[0], rgba[1], rgba[2], rgba[3]);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    /**
     * Draws the texture into the rectangle (pixels of the current target), its coordinates
     * transformed by the texture matrix.
     */
    public void drawTexture(BasicTexture texture, float[] texMatrix, int x, int y, int w, int h) {
        boolean oes = texture.getTarget() == GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
        int program = oes ? programOes() : program2d();
        GLES20.glUseProgram(program);
        // Pixel coordinates refer to the current target: the texture while one is bound, otherwise
        // the view.
        float targetW = target != null ? target.getWidth() : width;
        float targetH = target != null ? target.getHeight() : height;
        float[] matrix = new float[16];
        Matrix.setIdentityM(matrix, 0);
        // Maps pixels to clip space: with a target width of 1000, x 250 and w 500, the quad spans
        // -0.5 to 0.5. GL's y runs upward, so y counts from the bottom edge.
        Matrix.translateM(matrix, 0, -1 + 2 * x / targetW, -1 + 2 * y / targetH, 0);
        Matrix.scaleM(matrix, 0, 2 * w / targetW, 2 * h / targetH, 1);
        // Cloned so that adding flips never changes the caller's matrix.
        float[] tex = texMatrix != null ? texMatrix.clone() : identity();
        if (texture.isFlippedVertically()) {
            // Post-multiplied, the scale acts first, so v becomes -v and then 1 - v before the
            // caller's matrix applies; the horizontal flip does the same to u.
            Matrix.translateM(tex, 0, 0, 1, 0);
            Matrix.scaleM(tex, 0, 1, -1, 1);
        }
        if (texture.isFlippedHorizontally()) {
            Matrix.translateM(tex, 0, 1, 0, 0);
            Matrix.scaleM(tex, 0, -1, 1, 1);
        }
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMatrix"), 1, false, matrix, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, tex, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(texture.getTarget(), texture.getId());
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
        // Opaque textures skip blending. Others blend with ONE and ONE_MINUS_SRC_ALPHA, which
        // expects colours premultiplied by alpha.
        if (texture.isOpaque()) {
            GLES20.glDisable(GLES20.GL_BLEND);
        } else {
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        }
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        // Rewinds to the first vertex, since the buffer's position decides where GL starts
        // reading.
        quad.position(0);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, quad);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
    }

    /**
     * Frees the canvas's framebuffer; textures free themselves on recycle.
     */
    public void deleteRecycledResources() {
        // The framebuffer is kept while a render target is active and deleted only when none is.
        if (framebuffer != 0 && target == null) {
            GLES20.glDeleteFramebuffers(1, new int[]{framebuffer}, 0);
            framebuffer = 0;
        }
    }

    private static float[] identity() {
        float[] m = new float[16];
        Matrix.setIdentityM(m, 0);
        return m;
    }

    private int program2d() {
        // Zero means not linked yet, so the program is built on the first draw that needs it,
        // inside the GL context.
        if (program2d == 0) {
            program2d = link(VERTEX, FRAGMENT);
        }
        return program2d;
    }

    private int programOes() {
        if (programOes == 0) {
            programOes = link(VERTEX, FRAGMENT_OES);
        }
        return programOes;
    }

    private static int link(String vertex, String fragment) {
        // Each shader is compiled, attached to the new program, and then the program is linked.
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, vertex));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, fragment));
        GLES20.glLinkProgram(program);
        return program;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
