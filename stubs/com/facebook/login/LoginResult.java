/*
 * Stand-in for a successful login's result; the new token is the current access token.
 */
package com.facebook.login;

public class LoginResult
{
}
