/*
 * Holds the driver's name and version as constants; the class cannot be instantiated.
 */
package com.mongodb.reactivestreams.client.internal.build;

public final class MongoDriverVersion {

  public static final String VERSION = "1.13.1";
  public static final String NAME = "mongo-java-driver-reactivestreams";

  //私有化构造
  private MongoDriverVersion() {}
}
