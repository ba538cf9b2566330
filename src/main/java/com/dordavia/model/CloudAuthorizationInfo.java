package com.dordavia.model;

/**
 * The grant for an online music library, handed on to the music picker. The picker lists the
 * device's Music folder only, so it holds nothing.
 */
public class CloudAuthorizationInfo {
}
