// Stand-in for the application server's class-file model of one class, read from its bytes with
// ASM. Names and types are given in source form ("java.lang.String[]", "int").
package weblogic.utils.classfile;

import java.util.ArrayList;
import java.util.List;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

public class ClassFileBean {
  private String name;
  private String[] interfaces;
  private final List methods = new ArrayList();
  private final List fields = new ArrayList();

  ClassFileBean(byte[] bytes) {
    new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
      public void visit(int version, int access, String n, String signature, String superName, String[] intfs) {
        name = sourceName(n);
        interfaces = sourceNames(intfs);
      }

      public FieldVisitor visitField(int access, String n, String desc, String signature, Object value) {
        // ASM adds pseudo flags above 0xFFFF (deprecated, record); only the class-file flags count
        fields.add(new FieldBean(n, access & 0xFFFF));
        return null;
      }

      public MethodVisitor visitMethod(int access, String n, String desc, String signature, String[] exceptions) {
        if ((access & Opcodes.ACC_PUBLIC) != 0 && (access & (Opcodes.ACC_SYNTHETIC | Opcodes.ACC_BRIDGE)) == 0
            && !n.startsWith("<")) {
          methods.add(new MethodBean(n, desc, sourceNames(exceptions)));
        }
        return null;
      }
    }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
  }

  private static String sourceName(String internalName) {
    return Type.getObjectType(internalName).getClassName();
  }

  private static String[] sourceNames(String[] internalNames) {
    String[] names = new String[internalNames == null ? 0 : internalNames.length];
    for (int i = 0; i < names.length; i++) {
      names[i] = sourceName(internalNames[i]);
    }
    return names;
  }

  public String getName() {
    return name;
  }

  public String[] getInterfaces() {
    return interfaces;
  }

  /** Declared public methods, constructors and compiler-made methods left out. */
  public MethodBean[] getPublicMethods() {
    return (MethodBean[]) methods.toArray(new MethodBean[methods.size()]);
  }

  public FieldBean[] getFields() {
    return (FieldBean[]) fields.toArray(new FieldBean[fields.size()]);
  }
}
