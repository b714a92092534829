/*
 * Stand-in for the android-permissions library, which no registry here serves: asks the system
 * for missing permissions through a small activity and reports the answer.
 */
package com.intentfilter.androidpermissions.models;

import java.util.HashSet;

/** The names of the permissions that were denied. */
public class DeniedPermissions extends HashSet<String> {
}
