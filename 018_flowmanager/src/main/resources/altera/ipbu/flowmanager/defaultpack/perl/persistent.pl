# The shell of the host's Perl plug-ins: DefaultPerlPlugin runs it once in the shared interpreter
# (ePerlJNI), before any plug-in script. Each plug-in's script is then compiled into its own package
# (ePerlJNI.packageName of the plug-in id), and the host calls the plug-in's functions
# (plugin_initialize, plugin_start, ...) in that package with their arguments as strings.
package ePerl;

# Compiles a plug-in's script into its package; dies with the error when it does not compile.
sub eval_package
{
   my ($package, $script) = @_;
   eval "package $package;\n#line 1 \"$package\"\n$script\n;1;" or die $@;
}

# Calls $package::$function with the arguments and returns its result; a function the plug-in's
# script does not define is skipped.
sub call_function
{
   my ($package, $function, @args) = @_;
   my $sub = $package->can($function);
   return undef unless $sub;
   return $sub->(@args);
}

1;
