/*
 * Binds DataResponse's type parameter to Object, leaving the data untyped.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api;

public class ObjectResponse extends DataResponse<Object> {
}
