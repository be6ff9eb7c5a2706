// Stand-in for Minecraft's BufferBuilder: keeps the vertices it is given, placed by the matrix.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class class_287 implements class_4588 {
    private final List<String> vertices = new ArrayList<>();
    private Vector3f position;
    private String uv = "";

    /**
     * Mode and format are ignored, and beginning twice does not throw as it does in Minecraft.
     */
    public void method_1328(class_293.class_5596 drawMode, class_293 format) {
        vertices.clear();
    }

    @Override
    public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
        position = matrix.transformPosition(new Vector3f(x, y, z));
        return this;
    }

    @Override
    public class_4588 method_22913(float u, float v) {
        uv = String.format(" uv %.0f,%.0f", u, v);
        return this;
    }

    @Override
    public void method_1344() {
        vertices.add(String.format("(%.0f,%.0f%s)", position.x, position.y, uv));
        uv = "";
    }

    List<String> vertices() {
        return vertices;
    }
}
