package com.lanretix.smartpass.core.model;

public final class R
{
}
