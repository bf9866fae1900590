# The user-logic wizard's publish step (melvalin_2, "Add to Library"): writes the generator program
# mk_<target_class_name>.pl of the new component into <system_directory>/<target_class_name>, the
# folder where the wizard then writes the component's class.ptf and copies its HDL files. The
# generator copies those HDL files into the system folder of the system being generated. Prints
# nothing on success; the wizard takes any output as a failure.
#
#   perl mk_gen_script.pl --system_directory=<dir> --target_class_name=<class> --top_module_name=<module>

use strict;

my %arg = map { /^--(\w+)=(.*)$/ ? ($1, $2) : () } @ARGV;
my $generator = "$arg{system_directory}/$arg{target_class_name}/mk_$arg{target_class_name}.pl";

open (my $out, ">", $generator) or die "Cannot write $generator: $!\n";
print $out <<"END";
# Generator of the component $arg{target_class_name} (top module $arg{top_module_name}), written by
# mk_gen_script.pl: copies the component's HDL files into the system folder.
use strict;
use File::Copy;
my %arg = map { /^--(\\w+)=(.*)\$/ ? (\$1, \$2) : () } \@ARGV;
opendir (my \$dir, \$arg{module_lib_dir}) or die "Cannot read \$arg{module_lib_dir}: \$!\\n";
foreach my \$file (grep { /\\.(v|vqm|sv|vhd|vhdl|edf|edif|bdf)\$/i } readdir (\$dir))
{
	copy ("\$arg{module_lib_dir}/\$file", "\$arg{system_directory}/\$file")
		or die "Cannot copy \$file to \$arg{system_directory}: \$!\\n";
}
END
close ($out);
