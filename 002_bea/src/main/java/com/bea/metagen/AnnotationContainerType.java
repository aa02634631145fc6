/*
 * Describes the generated container type that lets one annotation type repeat on a member. Its
 * name comes from the repeated type's name through Utils.calculateContainerName. getContent writes
 * an @interface of that name whose single value() element is an array of the repeated type.
 * BaseAnnotationType.generateFile writes that content to a file named after getName.
 */
package com.bea.metagen;

public class AnnotationContainerType extends BaseAnnotationType
    {
        
        private String m_retention;

        public AnnotationContainerType(String p, String n, boolean isClass, String r)
            {
                super(p, n, isClass);
                m_retention = r;
            }
        
        public String getName()
            {
                //--the container name derived from the original name
                return Utils.calculateContainerName(getOriginalName());
            }

        private String getOriginalName()
            {
                return super.getName();
            }

        
        public String getContent()
            {
                StringBuffer buffy = new StringBuffer();
                buffy.append("package ").append(getPackage()).append(";\n\n");
                buffy.append("import java.lang.annotation.*;\n");
                buffy.append("\n");
                // An illegal retention string throws from AnnotationType.getRetentionPolicy at
                // this point.
                buffy.append("@Retention(java.lang.annotation.RetentionPolicy.").append(AnnotationType.getRetentionPolicy(m_retention)).append(")\n");
                buffy.append("@Target(").append(getTarget()).append(")\n");
                buffy.append("public @interface ").append(getName()).append(" {\n");

                // For an original type Foo this writes "  Foo[] value();", the array element that
                // holds each repeat.
                buffy.append("  ").append(getOriginalName()).append("[] value();\n");
                buffy.append("}\n\n");
                return buffy.toString();
            }

        /**
         * Equality and hash use only the derived container name, which names its file.
         * AnnotationTypeGenerator relies on this to register each container once.
         */
        public boolean equals(Object o)
            {
                if(null == o)
                    {
                        return false;
                    }
                try
                    {
                        AnnotationContainerType a = (AnnotationContainerType) o;
                        return a.getName().equals(getName());
                    }
                catch(ClassCastException e)
                    {
                        return false;
                    }
            }

        public int hashCode()
            {
                return getName().hashCode();
            }

        
        public String toString()
            {
                return "[AnnotationContainerType:"
                    + getPackage()
                    + " "
                    + getName()
                    + " "
                    + isClass()
                    + "]";
            }
        

    }
