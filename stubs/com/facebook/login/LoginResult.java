package com.facebook.login;

/**
 * Stand-in for a successful login's result; the new token is the current access token.
 */
public class LoginResult
{
}
