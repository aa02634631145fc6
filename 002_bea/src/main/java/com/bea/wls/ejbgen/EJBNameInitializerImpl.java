/*
 * Reads an EJB name from a class's annotation. A TagParserHelper finds the class-level
 * annotations, and a freshly built annotation parser reads the attribute whose name is fixed at
 * construction. The factory passes "ejbName" in 1.5 mode and "ejb-name" otherwise. String values
 * are post-processed with the supplied properties.
 */
package com.bea.wls.ejbgen;

import com.bea.sgen.util.Assertion;
import com.bea.util.jam.JAnnotation;
import com.bea.util.jam.JClass;
import com.bea.wls.ejbgen.parser.JAnnotationParser;
import com.bea.wls.ejbgen.parser.JAnnotationParserImpl;
import com.bea.wls.ejbgen.parser.TagParserHelper;
import com.bea.wls.ejbgen.parser.internal.AnnotationValueExtractorFactoryImpl;
import com.bea.wls.ejbgen.parser.internal.EnumAnnotationValuePostProcessorImpl;
import com.bea.wls.ejbgen.parser.internal.StringAnnotationValuePostProcessorImpl;
import com.bea.wls.ejbgen.support.MessageTemplatePropertiesImpl;

import java.util.Properties;

public class EJBNameInitializerImpl implements EJBNameInitializer {
  private final TagParserHelper parserHelper;
  private final String ejbNameAttribute;

  /**
   * Both arguments are checked through Assertion, so a null helper or an empty attribute name is
   * rejected at construction.
   */
  public EJBNameInitializerImpl(TagParserHelper parserHelper, String ejbNameAttribute) {
    Assertion.notNull(parserHelper);
    Assertion.notEmpty(ejbNameAttribute);
    this.parserHelper = parserHelper;
    this.ejbNameAttribute = ejbNameAttribute;
  }

  /**
   * Returns null when the helper finds no annotations. When it finds several, only the first is
   * read, and surrounding double quotes are trimmed from the value.
   */
  public String initialize(JClass jClazz, EJBGenTag annotationFromParent, Properties overriddenProperties) {
    JAnnotation[] entityAnnos = parserHelper.findAllClassAnnotations(jClazz, annotationFromParent);
    if (entityAnnos == null || entityAnnos.length == 0) {
      return null;
    }

    final JAnnotation entityAnno = entityAnnos[0];
    JAnnotationParser jsr175Parser = doGetAnnotationParser(overriddenProperties);
    return Utils.trimDoubleQuotes(jsr175Parser.parse(entityAnno).getAttributeValueAsString(ejbNameAttribute));
  }

  /**
   * A new parser is built on each call, and null properties are replaced by an empty Properties.
   * Values then pass through an enum post-processor and a string post-processor that uses message
   * templates built from those properties.
   */
  private JAnnotationParser doGetAnnotationParser(Properties overriddenProperties) {
    Properties p = overriddenProperties == null ? new Properties() : overriddenProperties;
    MessageTemplatePropertiesImpl msgTemplateProperties = new MessageTemplatePropertiesImpl(p, null);
    AnnotationValueExtractorFactoryImpl anno_value_extractor_factory =
      new AnnotationValueExtractorFactoryImpl(
            new EnumAnnotationValuePostProcessorImpl(),
            new StringAnnotationValuePostProcessorImpl(msgTemplateProperties));
    JAnnotationParserImpl jsr175Parser = new JAnnotationParserImpl();
    jsr175Parser.setAnnotationValueExtractorFactory(anno_value_extractor_factory);
    return  jsr175Parser;
  }
}
