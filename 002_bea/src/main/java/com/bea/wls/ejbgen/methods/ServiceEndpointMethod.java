package com.bea.wls.ejbgen.methods;

import com.bea.util.jam.JClass;
import com.bea.util.jam.JMethod;
import com.bea.wls.ejbgen.JAMTagParser;
import com.bea.wls.ejbgen.SessionBean;
import com.bea.wls.ejbgen.Tags;
import com.bea.wls.ejbgen.Utils;

import java.util.Properties;

/**
 * A method of the web service endpoint interface of a session bean. The interface is always
 * "ServiceEndpoint"; the transaction attribute, isolation level, roles and ordering number come
 * from the method's service-endpoint-method tag.
 */
public class ServiceEndpointMethod extends BeanMethod {
  public ServiceEndpointMethod(SessionBean ejb, JClass beanClass, JMethod method) {
    this(ejb, method, JAMTagParser.findMethodProperties(beanClass, method,
        Tags.SERVICE_ENDPOINT_METHOD, ejb.getBeanProperties(), ejb.getEJBName()));
  }

  private ServiceEndpointMethod(SessionBean ejb, JMethod method, Properties p) {
    super(ejb, method.getReturnType().getQualifiedName(), method.getSimpleName(),
          JAMTagParser.convertParameters(method.getParameters()),
          JAMTagParser.convertExceptions(method.getExceptionTypes()),
          JAMTagParser.getProperty(p, "transaction-attribute"),
          JAMTagParser.getProperty(p, "isolation-level"), "ServiceEndpoint", null,
          Utils.convertTags(method.getAnnotations(), ejb.getFullName()),
          JAMTagParser.getProperty(p, "roles"), method.getComment().getText(),
          JAMTagParser.getProperty(p, "ordering-number"));
  }
}
