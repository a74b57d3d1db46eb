/*
 * Builds a cone-like mesh around the z axis as one triangle strip and draws it with OpenGL ES 1.0
 * client arrays. The constructor fills vertex and normal lists, converts them to direct
 * native-order float buffers and records the strip as a DrawRange. draw then binds both buffers
 * and issues one glDrawArrays per range. The large flag picks between two sets of base height,
 * apex height and radii.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public final class CylinderMesh {
   public final DrawRange[] ranges;
   public final FloatBuffer vertices;
   public final FloatBuffer normals;

   /**
    * Allocates four bytes per Float in a direct buffer with native byte order, as OpenGL needs;
    * the returned buffer's position ends at its limit, so draw resets it to 0 before use.
    */
   public static FloatBuffer toFloatBuffer(ArrayList values) {
      ByteBuffer byteBuffer = ByteBuffer.allocateDirect(values.size() * 4);
      byteBuffer.order(ByteOrder.nativeOrder());
      FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();

      for (Float value : (ArrayList<Float>) values) {
         floatBuffer.put(value.floatValue());
      }

      return floatBuffer;
   }

   public final void draw(GL10 gl) {
      FloatBuffer vertexBuffer = this.vertices;
      ((Buffer) vertexBuffer).position(0);
      // Three floats per vertex, tightly packed.
      gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
      gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
      FloatBuffer normalBuffer = this.normals;
      ((Buffer) normalBuffer).position(0);
      gl.glNormalPointer(GL10.GL_FLOAT, 0, normalBuffer);
      gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
      DrawRange[] drawRanges = this.ranges;

      for (DrawRange range : drawRanges) {
         // Passes count minus first as the vertex count, so count holds an end index, not a
         // length; with first 0 and count 10 the strip draws 10 vertices.
         gl.glDrawArrays(range.mode, range.first, range.count - range.first);
      }

   }

   public CylinderMesh(boolean large) {
      ArrayList vertexList = new ArrayList(8);
      ArrayList normalList = new ArrayList(8);
      ArrayList rangeList = new ArrayList(8);
      float baseZ = 0.0F;
      Float zero = 0.0F;
      if (!large) {
         baseZ = 0.9F;
      }

      float apexZ;
      if (large) {
         apexZ = 2.0F;
      } else {
         apexZ = 1.7F;
      }

      float evenRadius;
      if (large) {
         evenRadius = 1.0F;
      } else {
         evenRadius = 0.6F;
      }

      float oddRadius;
      if (large) {
         oddRadius = 0.4F;
      } else {
         oddRadius = 0.02F;
      }

      // Quarter turn per step; i runs 0 to 4, so the fifth point repeats angle 0 and closes the
      // strip, and even and odd steps alternate between the two rim radii.
      double step = 6.283185307179586D / 4;
      int start = vertexList.size();

      // each step adds a rim point followed by the apex
      for (int i = 0; i <= 4; i++) {
         float radius;
         if (i % 2 == 1) {
            radius = oddRadius;
         } else {
            radius = evenRadius;
         }

         // z component of the normal; for the large mesh on an even step it is 1.0 / (2.0 - 0.0) =
         // 0.5, and the vector is not scaled to unit length.
         float slope = radius / (apexZ - baseZ);
         double angle = i * step;
         float cos = (float) Math.cos(angle);
         float sin = (float) Math.sin(angle);
         vertexList.add(cos * radius);
         vertexList.add(radius * sin);
         vertexList.add(baseZ);
         normalList.add(cos);
         normalList.add(sin);
         normalList.add(slope);
         vertexList.add(zero);
         vertexList.add(zero);
         vertexList.add(apexZ);
         normalList.add(cos);
         normalList.add(sin);
         normalList.add(slope);
      }

      // start is 0 because the list was empty, so first is 0 and count is 10 vertices (5 steps
      // times 2 points).
      int first = start / 3;
      int count = vertexList.size() / 3;
      DrawRange range = this.new DrawRange();
      range.first = first;
      range.count = count;
      // Mode 5 is GL_TRIANGLE_STRIP, so each rim and apex pair adds two triangles.
      range.mode = 5;
      rangeList.add(range);
      this.vertices = toFloatBuffer(vertexList);
      this.normals = toFloatBuffer(normalList);
      this.ranges = (DrawRange[]) rangeList.toArray(new DrawRange[rangeList.size()]);
   }

   /**
    * first and count bound the vertices for one glDrawArrays call, with count an end index as used
    * in draw, and mode is the GL primitive.
    */
   public final class DrawRange {
      public int count;
      public int mode;
      public int first;
   }
}
