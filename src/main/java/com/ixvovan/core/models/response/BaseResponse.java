package com.ixvovan.core.models.response;

/**
 * Base of the server's responses.
 */
public class BaseResponse {
}
