/*
 * Holds one annotation element's name, type and required flag, and renders it as an @interface
 * element declaration; the type defaults to String and the default value to an empty string
 * literal.
 */
package com.bea.metagen;

public class Attribute
    {
        private String m_name = null;
        private String m_type = "String";
        private boolean m_isRequired = false;
        private String m_defaultValue = "\"\"";
        public Attribute()
            {
            }


        public boolean isRequired()
            {
                return m_isRequired;
            }
        
        public String getName()
            {
                return m_name;
            }

        public String getType()
            {
                return m_type;
            }


        public void setRequired(boolean b)
            {
                m_isRequired = b;
            }

        public void setName(String name)
            {
                // The name is stored already case-converted, so getName and toJava return the
                // converted form.
                m_name = Utils.convertCase(name, false);
            }

        public void setType(String t)
            {
                m_type = t;
            }

        public String toJava()
            {
                String x = "  " + m_type + " " + m_name + "()";
                // Only optional elements get a default: name foo of type String gives "  String
                // foo() default """, while a required one gives "  String foo()". Neither form
                // ends in a semicolon.
                if(!isRequired())
                    {
                        //--doesnt handle other types..
                        x += " default " + m_defaultValue;
                    }
                return x;
            }

        public String toString()
            {
                return "    [Attribute: "
                    + m_name
                    + " "
                    + m_type
                    + " "
                    + m_isRequired
                    + "]\n";
            }
    }
